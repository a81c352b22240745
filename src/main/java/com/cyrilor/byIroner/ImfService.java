/*
 * Input method service that logs each view-creation callback and supplies the views: KeyboardView
 * for input, CandidateView for candidates, and the default extract view.
 */
package com.cyrilor.byIroner;

import android.inputmethodservice.InputMethodService;
import android.util.Log;
import android.view.View;

public class ImfService extends InputMethodService{
        @Override
    public void onInitializeInterface() {

        Log.i("*********", "自定义输入法onInitializeInterface");

    }
    
    @Override
    public View onCreateInputView() {
        
       
        Log.i("*********", "自定义输入法onCreateInputView");
        
        
            return new KeyboardView(this);
    }
    
    
    
    @Override
    public View onCreateExtractTextView() {
        
        Log.i("*********", "自定义输入法onCreateExtractTextView");
        
        return super.onCreateExtractTextView();
    }

    @Override
    public View onCreateCandidatesView() {
        
        Log.i("*********", "自定义输入法onCreateCandidatesView");
        // CandidateView casts its context to InputMethodService, so this service must be passed
        // in.
        return new CandidateView(this);
        

    }

    
}
