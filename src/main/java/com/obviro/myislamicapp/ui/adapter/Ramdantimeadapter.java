/*
 * Feeds a RecyclerView with rows built from row_ramadantime, one per ramadantime item, writing
 * each item's date, time and dua text into three text views. onCreateViewHolder inflates a row and
 * looks up its views once. onBindViewHolder only sets text on those views, so a recycled row is
 * refilled on every bind.
 */
package com.obviro.myislamicapp.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.obviro.myislamicapp.R;
import com.obviro.myislamicapp.ui.dataitem.ramadantime;
import com.obviro.myislamicapp.ui.myinterface.customitemclicklistener;

import java.util.List;

public class Ramdantimeadapter extends RecyclerView.Adapter<Ramdantimeadapter.ViewHolder> {

    /**
     * Held by reference rather than copied; its size is the row count, so changes the caller makes
     * to it reach the screen only after the adapter is notified.
     */
    private List<ramadantime> ramadantimelist;
    private Context mContext;
    private customitemclicklistener listener;

    @Override
    public Ramdantimeadapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is still
        // passed so the row's layout params are resolved against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_ramadantime, parent, false);
        Ramdantimeadapter.ViewHolder viewHolder = new Ramdantimeadapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(Ramdantimeadapter.ViewHolder holder, final int position) {
        holder.tv_date.setText(ramadantimelist.get(position).getRamadandate());
        holder.tv_time.setText(ramadantimelist.get(position).getRamadantime());
        holder.tv_text.setText(ramadantimelist.get(position).getDuatext());
    }


    @Override
    public int getItemCount() {
        return ramadantimelist.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView tv_date;
        AppCompatTextView tv_time;
        AppCompatTextView tv_text;

        ViewHolder(View itemView) {
            super(itemView);
            tv_date = itemView.findViewById(R.id.tv_date);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_text = itemView.findViewById(R.id.tv_text);
        }
    }

    public Ramdantimeadapter(Context mContext, List<ramadantime> ramadantimelist, customitemclicklistener listener) {
        this.ramadantimelist = ramadantimelist;
        this.mContext = mContext;
        this.listener = listener;
    }
}
