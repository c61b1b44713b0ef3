/*
 * Shows each badge from the list it is given as a row with its name and company. Every row's
 * clickable layout carries its position as a tag and shares one click listener, so the owner can
 * map a tap back to an index in the same list.
 */
package com.ixtetec.search;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtetec.R;
import com.ixtetec.realm.entity.AllBadgeDatas;

import java.util.ArrayList;

public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.MyViewHolder> {

    Context context;
    View.OnClickListener onClickListener;
    /**
     * Held by reference, so changes the owner makes to this list appear after a notify call.
     */
    ArrayList<AllBadgeDatas> searchResultList;

    public SearchResultAdapter(Context context,ArrayList<AllBadgeDatas> searchResultList,View.OnClickListener onClickListener)
    {
        this.context = context;
        this.searchResultList = searchResultList;
        this.onClickListener = onClickListener;
    }

    /**
     * Caches the row's text views and clickable layout so binding does no view lookups.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView name, category;
        LinearLayout clickLayout;
        public MyViewHolder(View v) {
            super(v);

            name = v.findViewById(R.id.search_row_name);
            category = v.findViewById(R.id.search_row_category);
            clickLayout = v.findViewById(R.id.search_row_clickLayout);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_result_row, parent, false);

        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // getName and getCompany must not return null, since both results are trimmed before
        // display.
        AllBadgeDatas obj = searchResultList.get(position);

        holder.name.setText(obj.getName().trim());
        holder.category.setText(obj.getCompany().trim());
        // The row position is read back from the tag in the click listener
        holder.clickLayout.setTag(position);
        // All rows share this one listener; it tells rows apart only by the position tag.
        holder.clickLayout.setOnClickListener(onClickListener);
    }

    @Override
    public int getItemCount() {

        // The count follows the current size of the shared list, so clearing it and notifying
        // shows no rows.
        return searchResultList.size();
    }
}
