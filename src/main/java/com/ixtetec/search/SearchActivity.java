/*
 * Searches the locally stored badges as the user types and lists the matches; tapping one returns
 * its QR code to the calling screen. The activity is the single click listener for the result
 * rows, the clear icon and the close button, and tells them apart by view id or identity. A new
 * query runs only once the typed text has at least three characters; shorter text empties the
 * list. Leaving by the close button or back key finishes without setting a result.
 */
package com.ixtetec.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.ixtetec.R;
import com.ixtetec.realm.RealmController;
import com.ixtetec.realm.entity.AllBadgeDatas;

import java.util.ArrayList;

public class SearchActivity extends Activity implements View.OnClickListener {

    EditText searchEt;
    private static final String TAG = "SearchActivity";
    RecyclerView searchRv;
    SearchResultAdapter searchResultAdapter;
    /**
     * Backing list of the current adapter; replaced by a fresh copy on each search, cleared in
     * place otherwise, and read by onClick to find the tapped badge.
     */
    ArrayList<AllBadgeDatas> searchResultList;
    LinearLayoutManager linearLayoutManager;
    ImageView clearText,closeBtn;

    /**
     * Must run after setContentView because it looks up views; the list starts empty and the clear
     * icon stays hidden until text is entered.
     */
    private void initialise() {

        searchEt = findViewById(R.id.search_searchEt);
        searchRv = findViewById(R.id.searchresultRv);
        searchResultList = new ArrayList<>();
        // The activity is passed as the listener so that row taps reach onClick.
        searchResultAdapter = new SearchResultAdapter(SearchActivity.this, searchResultList, SearchActivity.this);
        linearLayoutManager = new LinearLayoutManager(SearchActivity.this, LinearLayoutManager.VERTICAL, false);
        searchRv.setLayoutManager(linearLayoutManager);
        searchRv.setItemAnimator(new DefaultItemAnimator());
        searchRv.setAdapter(searchResultAdapter);
        clearText = findViewById(R.id.search_clear_text);
        clearText.setOnClickListener(this);
        clearText.setVisibility(View.GONE);
        closeBtn = findViewById(R.id.search_page_close);
        closeBtn.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initialise();
        listener();
    }

    private void listener() {

        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if(s.length() > 0)
                {
                    clearText.setVisibility(View.VISIBLE);
                }
                else {
                    clearText.setVisibility(View.GONE);
                }

                // Only query the offline badges once at least three characters are typed
                if(s.length() > 2) {
                    // The length check uses the untrimmed text, so "ab " (3 characters) passes and
                    // searches for "ab". The live RealmResults are copied into an ArrayList that
                    // onClick indexes later.
                    searchResultList = new ArrayList<>(RealmController.with(SearchActivity.this).searchOfflineData(s.toString().trim()));
                    // A new adapter is needed because searchResultList now refers to a new list
                    // that the old adapter does not hold.
                    searchResultAdapter = new SearchResultAdapter(SearchActivity.this, searchResultList, SearchActivity.this);
                    searchRv.setAdapter(searchResultAdapter);
                    searchResultAdapter.notifyDataSetChanged();
                }else {
                    // Clears the list the current adapter holds, so the notify empties the visible
                    // rows.
                    searchResultList.clear();
                    searchResultAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }

    @Override
    public void onBackPressed() {

        finish();
        overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
    }

    @Override
    public void onClick(View v) {

        // The row's tag holds its adapter position, which indexes searchResultList to get the QR
        // code sent back under "qr_id" with RESULT_OK.
        if(v.getId() == R.id.search_row_clickLayout)
        {
            InputMethodManager imm = (InputMethodManager)getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchEt.getWindowToken(), 0);

            final int pos = (Integer) v.getTag();
            Intent intent = new Intent();
            intent.putExtra("qr_id", ""+searchResultList.get(pos).getQr_code());
            Log.e(TAG, "onClick: " );
            setResult(RESULT_OK, intent);
            finish();
            overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
        }else if (v == clearText) {
            // Setting empty text fires onTextChanged, which hides this icon and clears the
            // results.
            searchEt.setText("");
        }else if (v == closeBtn) {
            // Hides the keyboard before closing; no result is set, so the caller gets
            // RESULT_CANCELED.
            InputMethodManager imm = (InputMethodManager)getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchEt.getWindowToken(), 0);
            finish();
            overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
        }
    }
}
