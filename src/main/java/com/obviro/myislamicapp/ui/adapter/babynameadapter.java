/*
 * Lists baby names with their meanings, lets the user share a name or toggle it as a favourite,
 * and narrows the list by a name search. Favourites are kept through Shared as one string per
 * gender, made of name_meaning entries that each end in "=". isfavourite tests membership, and the
 * fav click either adds or cuts an entry and then flips the item's flag. Built with typefav "fav",
 * the adapter serves as the favourites view, where each item's own type picks the key and a
 * toggled row leaves both lists. getFilter switches filterdata between the full list and a subset
 * that matches.
 */
package com.obviro.myislamicapp.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.obviro.myislamicapp.R;
import com.obviro.myislamicapp.helper.Shared;
import com.obviro.myislamicapp.ui.dataitem.babynameitem;
import com.obviro.myislamicapp.ui.myinterface.customitemclicklistener;

import java.util.ArrayList;
import java.util.List;

public class babynameadapter extends RecyclerView.Adapter<babynameadapter.ViewHolder> implements Filterable {

    /**
     * orignaldata is the full list and filterdata the rows on screen; the constructor makes them
     * the same list object, and a search with text gives filterdata a new list.
     */
    private List<babynameitem> orignaldata = new ArrayList<babynameitem>();
    private List<babynameitem> filterdata = new ArrayList<babynameitem>();
    private Context mContext;
    /**
     * Either "fav" or the gender whose key holds favourites; outside favourites mode, any value
     * other than "boy" uses the girl key.
     */
    String typefav = "";
    Boolean isfav;
    private customitemclicklistener listener;

    @Override
    public babynameadapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_babyname, parent, false);
        babynameadapter.ViewHolder viewHolder = new babynameadapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(babynameadapter.ViewHolder holder, final int position) {
        holder.tv_name.setText(filterdata.get(position).getName());
        holder.tv_meaning.setText(filterdata.get(position).getMeaning());

        // The heart icon follows the item's flag, not the stored string; the fav click keeps the
        // two in step.
        if (filterdata.get(position).getIsfav()) {
            holder.img_favname.setImageResource(R.drawable.ic_favorite);

        } else {
            holder.img_favname.setImageResource(R.drawable.ic_unfavorite);

        }

        holder.rl_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String msg = "Name: " + filterdata.get(position).getName() + "\nMeaning: " + filterdata.get(position).getMeaning();
                String subject = "Baby Name";
                shareText(subject, msg);

            }
        });
        holder.rl_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String favkey = "boyfavbabyname";
                // in the favourites list each item carries its own boy/girl type
                if (isfav) {
                    typefav = filterdata.get(position).getFavtype();

                }
                // For example, "boy" saves to boyfavbabyname, while "girl" or any other value
                // saves to girlfavbabyname.
                if (typefav.equals("boy")) {
                    favkey = "boyfavbabyname";

                } else {
                    favkey = "girlfavbabyname";
                }


                // favourites are stored as "name_meaning=" entries in one string
                String favname = Shared.getString(favkey);
                Log.e("favstring", "==>" + favname);
                // The entry is name and meaning together, so two items with the same name but
                // different meanings are saved as separate entries.
                String favstring = filterdata.get(position).getName() + "_" + filterdata.get(position).getMeaning();
                if (isfavourite(favname, favstring)) {
                    filterdata.get(position).setIsfav(false);
                    // Removes the whole entry together with its trailing "=". For example,
                    // "A_x=B_y=" minus "A_x" gives "B_y=".
                    if (favname.contains("=")) {
                        // Prefixing "=" lets the first entry match the same "=name_meaning="
                        // pattern as the others, and substring(1) drops that prefix again.
                        Shared.setString(favkey, ("=" + favname).replace("=" + favstring + "=", "=").substring(1));
                    } else {
                        // With no "=" in the stored string, the match found above means the string
                        // is the entry itself, so clearing it removes only that entry.
                        Shared.setString(favkey, "");
                    }

                    if (isfav) {
                        // In the favourites view, any toggle removes the row from the shown list
                        // and from the full list, so clearing the search does not bring it back.
                        orignaldata.remove(filterdata.remove(position));

                    }
                } else {

                    filterdata.get(position).setIsfav(true);
                    if (favname.equalsIgnoreCase("")) {

                        // Appending keeps the trailing "=" that ends every entry; an empty string
                        // plus "A_x" gives "A_x=".
                        Shared.setString(favkey, favname + favstring + "=");
                    } else {
                        Shared.setString(favkey, favname + favstring + "=");
                    }

                    if (isfav) {
                        // Adding a favourite from the favourites view drops the row as well, just
                        // as the removal branch does.
                        orignaldata.remove(filterdata.remove(position));

                    }

                }
                // Redraws every row because the item's flag changed and, in favourites mode, the
                // list got shorter.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return filterdata.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView tv_name;
        AppCompatTextView tv_meaning;

        RelativeLayout rl_share;
        RelativeLayout rl_fav;
        AppCompatImageView img_favname;

        ViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_meaning = itemView.findViewById(R.id.tv_meaning);
            rl_fav = itemView.findViewById(R.id.rl_fav);
            rl_share = itemView.findViewById(R.id.rl_share);
            img_favname = itemView.findViewById(R.id.img_favname);

        }
    }

    public babynameadapter(Context mContext, String typefav, List<babynameitem> orignaldata, customitemclicklistener listener) {
        if (typefav.equals("fav")) {
            isfav = true;
        } else {
            isfav = false;

        }
        this.typefav = typefav;
        this.orignaldata = orignaldata;
        this.filterdata = orignaldata;
        this.mContext = mContext;
        this.listener = listener;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // toString is called on constraint, so callers pass a non-null query; an empty
                // query brings back the full list.
                String charString = constraint.toString();
                // The result is built on the filter's worker thread; filterdata, which the list
                // shows, is only set in publishResults on the main thread.
                List<babynameitem> shown;
                if (charString.isEmpty()) {
                    shown = orignaldata;
                } else {
                    List<babynameitem> filteredList = new ArrayList<>();
                    for (babynameitem row : orignaldata) {

                        // case-insensitive match on the name
                        if (row.getName().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        }
                    }

                    shown = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = shown;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Once filterdata is replaced, later fav clicks index the filtered rows, so their
                // positions match what is on screen.
                filterdata = (ArrayList<babynameitem>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Whether entry is a whole "="-separated entry of favstring, so a pair that sits inside a
     * longer entry does not count as saved.
     */
    public static boolean isfavourite(String favstring, String entry) {
        // For example, with "AA_x=" saved, "A_x" is not found, because "=AA_x==" does not contain
        // "=A_x=".
        return ("=" + favstring + "=").contains("=" + entry + "=");
    }

    /**
     * Wraps a plain-text ACTION_SEND in a chooser titled "Share" and starts it from the adapter's
     * context; title goes into the subject extra and content into the text extra.
     */
    public void shareText(String title, String content) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, content);
        mContext.startActivity(Intent.createChooser(intent, "Share"));
    }
}
