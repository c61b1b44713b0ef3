package com.ixtetec;

public interface StartActivityInterface {

    /**
     * Called when a comment has been saved.
     */
    void onCommentSaved();

}
