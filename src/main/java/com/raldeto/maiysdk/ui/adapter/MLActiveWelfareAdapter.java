/*
 * Binds each welfare item to a row inflated from a layout found by name, and passes a tap on the
 * receive button to the listener as the row's current position. Rows already received show the
 * received label and a disabled button, so only unreceived rows can be tapped.
 */
package com.raldeto.maiysdk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldeto.maiysdk.bean.ActiveWelfareBean;
import com.raldeto.maiysdk.util.ResourceUtil;

import java.util.List;

/**
 * Active-welfare items: title, gold coins and a receive button that shows whether it was received.
 */
public class MLActiveWelfareAdapter extends RecyclerView.Adapter<MLActiveWelfareAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final Context context;
    private final List<ActiveWelfareBean> list;
    private final OnItemClickListener listener;

    public MLActiveWelfareAdapter(Context context, List<ActiveWelfareBean> list, OnItemClickListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "ml_item_active_welfare"), parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ActiveWelfareBean bean = list.get(position);
        holder.title.setText(bean.getTitle());
        // Gold is shown with a plus sign, so 50 becomes "+50 金币".
        holder.gold.setText("+" + bean.getGold() + " 金币");
        holder.receive.setText(bean.isReceived() ? "已领取" : "领取");
        // The disabled button keeps a received item from being tapped again in this row.
        holder.receive.setEnabled(!bean.isReceived());
        // The position is read at tap time rather than captured here, so it still matches the row
        // after items above it move.
        holder.receive.setOnClickListener(v -> listener.onItemClick(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Views are found by name through ResourceUtil, so the layout must contain tv_title, tv_gold
     * and tv_receive.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title, gold, receive;

        ViewHolder(View view) {
            super(view);
            title = view.findViewById(ResourceUtil.getId(view.getContext(), "tv_title"));
            gold = view.findViewById(ResourceUtil.getId(view.getContext(), "tv_gold"));
            receive = view.findViewById(ResourceUtil.getId(view.getContext(), "tv_receive"));
        }
    }
}
