/*
 * Shows one row per allahnamedata item and pairs each row with a drawable chosen by its 1-based
 * position, not by anything stored on the item. onCreateViewHolder inflates row_allahname and
 * caches five views. onBindViewHolder builds the drawable's name, resolves it to a resource id at
 * runtime through the context, and fills in the index, name, meaning and description. The order of
 * the list must therefore match the numbering of the drawables.
 */
package com.obviro.myislamicapp.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.obviro.myislamicapp.R;
import com.obviro.myislamicapp.ui.dataitem.allahnamedata;
import com.obviro.myislamicapp.ui.myinterface.customitemclicklistener;

import java.util.List;

public class allahnameadapter extends RecyclerView.Adapter<allahnameadapter.ViewHolder> {

    private List<allahnamedata> allahnamelist;
    private Context mContext;
    private customitemclicklistener listener;

    @Override
    public allahnameadapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_allahname, parent, false);
        allahnameadapter.ViewHolder viewHolder = new allahnameadapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(allahnameadapter.ViewHolder holder, final int position) {
        // Positions start at 0, but both the shown index and the drawable names start at 1;
        // position 0 gives index 1 and the name drawable/allahname1.
        int i = position + 1;
        // images are named drawable/allahname1, allahname2, ...
        String s = "drawable/allahname" + i;
        // The resource type is already part of the string, so defType is passed as null and the
        // package comes from mContext; the lookup is by name, at runtime, on each bind.
        int id = mContext.getResources().getIdentifier(s, null, mContext.getPackageName());
        holder.imgallahname.setImageResource(id);
        holder.tv_index.setText("" + i);
        holder.tv_name.setText(allahnamelist.get(position).getName());
        holder.tv_meaning.setText(allahnamelist.get(position).getMeaning());
        holder.tv_desc.setText(allahnamelist.get(position).getDesc());
    }

    @Override
    public int getItemCount() {
        return allahnamelist.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView tv_index;
        AppCompatTextView tv_name;
        AppCompatTextView tv_meaning;
        AppCompatTextView tv_desc;
        AppCompatImageView imgallahname;


        ViewHolder(View itemView) {
            super(itemView);
            tv_index = itemView.findViewById(R.id.tv_index);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_meaning = itemView.findViewById(R.id.tv_meaning);
            tv_desc = itemView.findViewById(R.id.tv_desc);
            imgallahname = itemView.findViewById(R.id.imgallahname);

        }
    }

    public allahnameadapter(Context mContext, List<allahnamedata> allahnamelist, customitemclicklistener listener) {
        this.allahnamelist = allahnamelist;
        this.mContext = mContext;
        this.listener = listener;
    }


}
