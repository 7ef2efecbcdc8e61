package com.obnonex.struct;

import android.content.Context;
import android.widget.TextView;

import com.obnonex.R;

public class BottomItemUint
{
    TextView img = null;
    TextView txt = null;
    
    /**
     * Despite the name, nResOff/nResOn hold colors; both pairs read the same gray and red.
     */
    int nResOff = 0, nResOn = 0;
    int nColorOff = 0, nColorOn = 0;
    
    public BottomItemUint(Context context,TextView imgView,TextView txtView)
    {
         img = imgView;
         txt = txtView;

         nResOff = context.getResources().getColor(R.color.bottom_bar_gray);
         nResOn = context.getResources().getColor(R.color.bottom_bar_red);
         
         nColorOff = context.getResources().getColor(R.color.bottom_bar_gray);
         nColorOn = context.getResources().getColor(R.color.bottom_bar_red);
    }
    
    public void updateStatus(boolean bOn)
    {
        // The icon is a TextView, so its on/off state is shown by text color.
        img.setTextColor(bOn?nResOn:nResOff);
        txt.setTextColor(bOn?nColorOn:nColorOff);
    }
}
