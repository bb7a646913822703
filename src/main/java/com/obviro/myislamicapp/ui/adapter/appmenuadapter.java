/*
 * Lays out a menu as rows of an icon and a label, each from an appmenuitem, and reports taps on a
 * row to the customitemclicklistener given at construction. onBindViewHolder sets the icon and
 * name, then attaches a click listener to the row's layout that passes that layout and the bound
 * position to onItemClick. The caller therefore tells menu entries apart by their position in
 * data.
 */
package com.obviro.myislamicapp.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.obviro.myislamicapp.R;
import com.obviro.myislamicapp.ui.dataitem.appmenuitem;
import com.obviro.myislamicapp.ui.myinterface.customitemclicklistener;

import java.util.List;

public class appmenuadapter extends RecyclerView.Adapter<appmenuadapter.ViewHolder> {

    private List<appmenuitem> data;
    private Context mContext;
    private customitemclicklistener listener;

    @Override
    public appmenuadapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_appmenu, parent, false);
        appmenuadapter.ViewHolder viewHolder = new appmenuadapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final appmenuadapter.ViewHolder holder, final int position) {

        // getMenuicon is passed straight to setImageResource, so each item holds a drawable
        // resource id.
        holder.img_menuicon.setImageResource(data.get(position).getMenuicon());
        holder.tv_menuname.setText(data.get(position).getMenuname());
        // Set again on every bind because holders are recycled; the new listener replaces the one
        // left over from the row's earlier position.
        holder.rlmenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(holder.rlmenu, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        AppCompatImageView img_menuicon;
        AppCompatTextView tv_menuname;
        RelativeLayout rlmenu;

        ViewHolder(View itemView) {
            super(itemView);
            img_menuicon = itemView.findViewById(R.id.img_menuicon);
            tv_menuname = itemView.findViewById(R.id.tv_menuname);
            rlmenu = itemView.findViewById(R.id.rlmenu);

        }
    }

    public appmenuadapter(Context mContext, List<appmenuitem> data, customitemclicklistener listener) {
        this.data = data;
        this.mContext = mContext;
        this.listener = listener;
    }
}
