/*
 * Builds the input method's candidates strip: a full-width row holding the inflated input layout,
 * whose button hides the strip again through the owning service.
 */
package com.cyrilor.byIroner;

import android.content.Context;
import android.inputmethodservice.InputMethodService;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class CandidateView extends LinearLayout {

    private InputMethodService service;

    public CandidateView(Context context) {
        super(context);
        // The context must be the InputMethodService itself, or this cast throws; the hide button
        // later calls back into it.
        service = (InputMethodService) context;
   LinearLayout lay = new LinearLayout(context);
   lay.setLayoutParams(new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,
    android.view.ViewGroup.LayoutParams.WRAP_CONTENT, 1));
   addView(lay);
    
        LayoutInflater lif= LayoutInflater.from(service);
        // With lay as root, the inflated layout is attached to lay, and lay is what is returned
        // and searched for the button.
        View view = lif.inflate(R.layout.input, lay);

    

        Button btn = (Button) view.findViewById(R.id.inputButton);
    
        btn.setOnClickListener(new HideClickListener());
    }

    class HideClickListener implements OnClickListener {
   

  @Override
  public void onClick(View v) {
   service.setCandidatesViewShown(false);
  }
    }
}
