/*
 * Keeps its own list of message entries: addData grows it, clearData empties it, and each redraws
 * the whole list. Each row shows the title and content, shows the unread mark only when readTag is
 * "0", and passes the entry itself to the click listener.
 */
package com.raldeto.maiysdk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldeto.maiysdk.bean.MLMessageInfo;
import com.raldeto.maiysdk.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Message items: title, content and an unread mark.
 */
public class MLMessageAdapter extends RecyclerView.Adapter<MLMessageAdapter.ViewHolder> {

    public interface setOnItemClickListener {
        void onItemClick(MLMessageInfo.ListBean date);
    }

    private final Context context;
    /**
     * The adapter owns this list, and addData copies entries into it, so later changes to the
     * caller's list do not show here.
     */
    private final List<MLMessageInfo.ListBean> data = new ArrayList<>();
    /**
     * This must be set before a row is tapped, because the click handler calls it without a null
     * check.
     */
    private setOnItemClickListener onItemClickListener;

    public MLMessageAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickLitener(setOnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void clearData() {
        data.clear();
        notifyDataSetChanged();
    }

    /**
     * Entries are appended, so clearData must run before a first page or the old entries will
     * still show.
     */
    public void addData(List<MLMessageInfo.ListBean> list) {
        data.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "ml_item_message"), parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MLMessageInfo.ListBean bean = data.get(position);
        holder.title.setText(bean.getTitle());
        holder.content.setText(bean.getContent());
        holder.unread.setVisibility("0".equals(bean.getReadTag()) ? View.VISIBLE : View.GONE);
        // The bean is captured at bind time; when a recycled row is bound again, it gets a new
        // listener with its new entry.
        holder.itemView.setOnClickListener(v -> onItemClickListener.onItemClick(bean));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title, content;
        final View unread;

        ViewHolder(View view) {
            super(view);
            title = view.findViewById(ResourceUtil.getId(view.getContext(), "tv_title"));
            content = view.findViewById(ResourceUtil.getId(view.getContext(), "tv_content"));
            unread = view.findViewById(ResourceUtil.getId(view.getContext(), "v_unread"));
        }
    }
}
