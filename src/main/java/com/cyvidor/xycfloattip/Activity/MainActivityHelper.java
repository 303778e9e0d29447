package com.cyvidor.xycfloattip.Activity;

import android.support.design.bottomnavigation.LabelVisibilityMode;
import android.support.design.widget.BottomNavigationView;

public class MainActivityHelper {

    /**
     * Shows every item's label and turns off the shifting animation of the bottom navigation.
     */
    public static void disableShiftMode(BottomNavigationView view) {
        view.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
        view.setItemHorizontalTranslationEnabled(false);
    }
}
