/*
 * Binds scan records received from the server to the same row layout used for local scans, adding
 * the category under the name and reformatting the timestamp. Rows are tinted green when the entry
 * type is 1 and orange otherwise, reading straight from the list the adapter was given.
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

import com.ixtetec.NetworkManager.serverDatas.ServerDatasData;
import com.ixtetec.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ServerScanAdapter extends RecyclerView.Adapter<ServerScanAdapter.MyViewHolder> {

        Context context;
        View.OnClickListener onClickListener;
        ArrayList<ServerDatasData> storedList;

public ServerScanAdapter(ArrayList<ServerDatasData> storedList, Context context) {
        this.context = context;
        this.storedList = storedList;

        }

@Override
public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.scan_row, parent, false);
        return new MyViewHolder(v);
        }

@Override
public void onBindViewHolder(MyViewHolder holder, int position) {

        ServerDatasData serverScan = storedList.get(position);

        holder.passIdTv.setText(serverScan.getPassId());
        holder.timeTv.setText(formatDate(serverScan.getTime()));
        // Puts the category in parentheses on a second line below the name; a null name or
        // category prints as the text null.
        holder.nameTv.setText(serverScan.getName() + "\n"+"("+serverScan.getCategory()+")") ;


        // Entry type arrives here as the string code 1, unlike the local adapter, which tests for
        // in.
        if(serverScan.getEntryType().equals("1")){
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

    /**
     * Parses a 24-hour year-month-day timestamp and rewrites it as 12-hour time with an AM or PM
     * marker, then day and short month name, so hour 14 shows as 02 PM; both formats use the
     * device's default locale. On a ParseException it prints a message and returns an empty
     * string, leaving the time cell blank; only that exception is caught, so a null input is not
     * handled.
     */
    public String formatDate(String InputDate){

    Date tempDate = null;
    String outputDate = "";
    try {
        SimpleDateFormat inputDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        tempDate = inputDateFormat.parse(InputDate);
        SimpleDateFormat outputDateFormat = new SimpleDateFormat("hh:mm:ss aa dd-MMM");
        outputDate = outputDate + outputDateFormat.format(tempDate);
    } catch (ParseException e) {
        System.out.println("Parse Exception");
    }
        return outputDate;
}

}
