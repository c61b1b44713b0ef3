/*
 * Shows the locally stored scans in a list that can be narrowed to one gate from a spinner and
 * filtered by typed text. Every reload follows the same steps: clear the shared scanList, refill
 * it from RealmController, update the count label and notify the adapter, which reads that same
 * list. GATE_ID carries the spinner choice into the text search, so a search runs only within the
 * selected gate, while a gate change reloads the whole gate and ignores the search text.
 * onCreateView must call init first, since the other setup methods use the views and list it
 * creates.
 */
package com.ixtetec.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixtetec.Constants.AppConstants;
import com.ixtetec.Constants.PrefManager;
import com.ixtetec.R;
import com.ixtetec.adapter.ScannedDataAdapter;
import com.ixtetec.customfonts.EditText_Roboto_Meidum;
import com.ixtetec.customfonts.MyTextView_Roboto_Medium;
import com.ixtetec.realm.RealmController;
import com.ixtetec.realm.entity.SelectedGateData;
import com.ixtetec.realm.entity.scannedData.StoredData;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class MyScanFragment extends Fragment implements View.OnClickListener {

    RecyclerView myScanRv;
    LinearLayoutManager linearLayoutManager;
    ScannedDataAdapter scannedDataAdapter;
    ArrayList<StoredData> scanList;
    LinearLayout searchBtn, searchCloseBtn, searchlayout, titleLayout;
    InputMethodManager imgr;
    /**
     * Holds either the literal all or the selected checkpoint id, and is passed straight to the
     * search query.
     */
    String GATE_ID;


    EditText_Roboto_Meidum searchEt;
    TextView scannedCount;
    PrefManager prefManager;
    MyTextView_Roboto_Medium eventTv;

    Spinner gateSelectionSpinner;

    private void init(View v) {

        searchlayout = v.findViewById(R.id.searchLayout);
        titleLayout = v.findViewById(R.id.titleLayout);
        searchCloseBtn = v.findViewById(R.id.myScanCloseBtn);
        scannedCount = v.findViewById(R.id.scannedCount);
        GATE_ID = "all";

        searchEt = v.findViewById(R.id.searchEt);

        myScanRv = v.findViewById(R.id.myScanRv);
        searchBtn = v.findViewById(R.id.myScanSearchBtn);

        searchBtn.setOnClickListener(this);
        searchCloseBtn.setOnClickListener(this);

        scanList = new ArrayList<>();

        gateSelectionSpinner = v.findViewById(R.id.gateSpinner);

        // The adapter receives scanList itself, so every later clear and addAll on it is what the
        // list shows after notifyDataSetChanged.
        scannedDataAdapter = new ScannedDataAdapter(scanList, getContext());
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        myScanRv.setItemAnimator(new DefaultItemAnimator());
        myScanRv.setLayoutManager(linearLayoutManager);
        myScanRv.setAdapter(scannedDataAdapter);

        prefManager = new PrefManager(getContext());
        eventTv = v.findViewById(R.id.eventNameTv);
        // Concatenating with an empty string turns a null preference value into the text null
        // rather than failing.
        eventTv.setText("" +prefManager.getString(AppConstants.EVENT_NAME,""));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_my_scan2, container, false);
        init(v);
        getAllList();
        addSpinnerData();
        search();

        return v;
    }

    /**
     * Loads the unfiltered list for all gates once at startup, before any gate is chosen.
     */
    private void getAllList() {
        scanList.addAll(RealmController.with(getActivity()).getAllStoredData("all"));
        scannedCount.setText("" + scanList.size());
        scannedDataAdapter.notifyDataSetChanged();
    }

    private void addSpinnerData() {

        // Read once here and kept by the listener below, so spinner positions are resolved against
        // this same result set.
        final RealmResults<SelectedGateData> gates = RealmController.with(getActivity()).getCheckPointDatas();

        List<String> spinnerArray = new ArrayList<String>();
        // The fixed first entry stands for all gates, so each checkpoint sits one position later
        // in the spinner than in gates; position 3 maps to gates.get(2).
        spinnerArray.add("All Gates");
        for (int i = 0; i < gates.size(); i++) {
            spinnerArray.add(gates.get(i).getName());
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, spinnerArray);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        gateSelectionSpinner.setAdapter(adapter);

        gateSelectionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

                // Clearing first keeps results from the previous gate from mixing with the new
                // ones.
                scanList.clear();
                if (position == 0) {
                    scanList.addAll(RealmController.with(getActivity()).getAllStoredData("all"));
                    GATE_ID="all";
                } else {
                    // Stores the checkpoint id so a later text search stays inside this gate.
                    GATE_ID = gates.get(position - 1).getCheckpointId() ;
                    scanList.addAll(RealmController.with(getActivity()).getAllStoredData("" + gates.get(position - 1).getCheckpointId()));

                }

                scannedCount.setText("" + scanList.size());
                scannedDataAdapter.notifyDataSetChanged();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    private void search() {
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                scanList.clear();
                // Each keystroke reruns the query from scratch with the whole current text and the
                // selected gate, rather than narrowing the previous results.
                scanList.addAll(RealmController.with(getActivity()).searchStoredData(charSequence.toString(),GATE_ID));
                scannedCount.setText("" + scanList.size());
                scannedDataAdapter.notifyDataSetChanged();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


    }

    @Override
    public void onClick(View view) {

        // Opening search swaps the title bar for the search bar and forces the soft keyboard to
        // show for the focused field.
        if (view == searchBtn) {
            searchlayout.setVisibility(View.VISIBLE);
            titleLayout.setVisibility(View.GONE);
            searchEt.requestFocus();
            imgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.SHOW_FORCED);
        } else if (view == searchCloseBtn) {
            searchlayout.setVisibility(View.GONE);
            titleLayout.setVisibility(View.VISIBLE);
            // Clearing the text fires onTextChanged, which reruns the search with an empty query
            // for the current gate before the bar is hidden.
            searchEt.setText("");
            searchEt.clearFocus();
            imgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imgr.hideSoftInputFromWindow(searchEt.getWindowToken(), 0);
        }

    }
}
