/*
 * Binds stored scan records to rows of a RecyclerView, showing each record's pass id, time and
 * name and tinting a strip green or orange by entry type. The adapter reads from the list passed
 * in, so its owner changes that list in place and calls notifyDataSetChanged to refresh; item
 * count and binding both index that same list.
 */
package com.ixtetec.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtetec.R;
import com.ixtetec.realm.entity.scannedData.StoredData;

import java.util.ArrayList;

public class ScannedDataAdapter extends RecyclerView.Adapter<ScannedDataAdapter.MyViewHolder> {

    Context context;
    View.OnClickListener onClickListener;
    ArrayList<StoredData> storedList;

    /**
     * Keeps the caller's list by reference rather than copying it, which is what lets in-place
     * clears and additions appear on refresh.
     */
    public ScannedDataAdapter(ArrayList<StoredData> storedList, Context context) {
        this.context = context;
        this.storedList = storedList;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.scan_row, parent, false);
        return new ScannedDataAdapter.MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        StoredData storedData = storedList.get(position);

        holder.passIdTv.setText(storedData.getPassId());
        holder.timeTv.setText(storedData.getTime());
        holder.nameTv.setText(storedData.getName());


        // Only the exact lowercase string in counts as an entry; any other value, including In or
        // out, gets orange, and a null entry type would throw here.
        if(storedData.getEntryType().equals("in")){
            holder.entryExitColor.setBackgroundColor(Color.parseColor("#69F0AE"));
        }
        else{
            holder.entryExitColor.setBackgroundColor(Color.parseColor("#FF9E80"));
        }

    }

    @Override
    public int getItemCount() {
        return storedList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView nameTv, timeTv, passIdTv;
        LinearLayout entryExitColor;


        public MyViewHolder(View v) {
            super(v);
            nameTv = v.findViewById(R.id.scan_row_name);
            timeTv = v.findViewById(R.id.scan_row_time);
            passIdTv = v.findViewById(R.id.scan_row_passId);
            entryExitColor = v.findViewById(R.id.entryExitColor);
        }
    }
}
