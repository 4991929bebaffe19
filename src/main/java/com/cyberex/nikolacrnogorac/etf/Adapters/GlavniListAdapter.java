/*
 * Callers share the list with this adapter, since the constructor keeps the reference it is given
 * and every count and bind reads it live. New pages are appended to that same list, then
 * notifyDataChanged() redraws the rows. setMoreDataAvailable(false) stops the last-row requests. A
 * tapped row reaches the OnItemClickListener through VijestHolder with its adapter position.
 */
package com.cyberex.nikolacrnogorac.etf.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyberex.nikolacrnogorac.etf.Modeli.ModelLista;
import com.cyberex.nikolacrnogorac.etf.R;

import java.util.List;

/**
 * Shows the given list itself, a row for each item with its title and date. When the last row is
 * bound while more data is available and no load is running, it asks the load-more listener once;
 * notifyDataChanged() ends that load, and clear() lets the emptied list load again.
 */
public class GlavniListAdapter extends RecyclerView.Adapter<GlavniListAdapter.VijestHolder> {
    /**
     * Used only to get the LayoutInflater that builds each row from red_vijesti.
     */
    private final Context context;
    /**
     * Any change to it must be followed by notifyDataChanged() or clear(), or RecyclerView keeps
     * laying out the old count.
     */
    private final List<ModelLista> lista;
    private OnItemClickListener itemClickListener;
    private OnLoadMoreListener loadMoreListener;
    /**
     * True from the last-row request until notifyDataChanged(). Without it, every rebind of the
     * last row while scrolling would ask for the same page again.
     */
    private boolean isLoading;
    /**
     * Starts true so the first fill can page. Only setMoreDataAvailable() sets it false, and
     * clear() sets it back.
     */
    private boolean isMoreDataAvailable = true;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public GlavniListAdapter(Context context, List<ModelLista> lista) {
        this.context = context;
        this.lista = lista;
    }

    @Override
    public VijestHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VijestHolder(LayoutInflater.from(context).inflate(R.layout.red_vijesti, parent, false));
    }

    @Override
    public void onBindViewHolder(VijestHolder holder, int position) {
        // With 15 items, binding position 14 asks for more. A second bind of 14 before the answer
        // asks nothing because isLoading is still true. A null listener means no paging at all.
        if (position == lista.size() - 1 && isMoreDataAvailable && !isLoading && loadMoreListener != null) {
            // Set before the call, so any bind during or after the callback already sees a load
            // running.
            isLoading = true;
            loadMoreListener.onLoadMore();
        }
        holder.naslov.setText(lista.get(position).getTitle());
        holder.datum.setText(lista.get(position).getDate());
    }

    @Override
    public int getItemCount() {
        return lista.size();
    }

    public void SetOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setMoreDataAvailable(boolean moreDataAvailable) {
        isMoreDataAvailable = moreDataAvailable;
    }

    /**
     * The page's caller must use this rather than plain notifyDataSetChanged(). Otherwise
     * isLoading stays true and no later last-row bind asks for more.
     */
    public void notifyDataChanged() {
        notifyDataSetChanged();
        isLoading = false;
    }

    /**
     * isLoading is left as it is, so a load still running must still end with notifyDataChanged()
     * before the emptied list can page.
     */
    public void clear() {
        lista.clear();
        isMoreDataAvailable = true;
        notifyDataSetChanged();
    }

    class VijestHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView naslov;
        final TextView datum;

        VijestHolder(View itemView) {
            super(itemView);
            naslov = (TextView) itemView.findViewById(R.id.naslov_vijesti);
            datum = (TextView) itemView.findViewById(R.id.datum_vijesti);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition() is passed on as is. RecyclerView gives NO_POSITION (-1) while
            // the data has changed and is not yet laid out.
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
