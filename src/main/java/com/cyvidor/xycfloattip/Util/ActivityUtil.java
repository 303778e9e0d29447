/*
 * Starts an activity by class, adding FLAG_ACTIVITY_NEW_TASK when the caller is the MyApp
 * instance, a non-activity context for which Android requires it.
 */
package com.cyvidor.xycfloattip.Util;

import android.content.Context;
import android.content.Intent;

import com.cyvidor.xycfloattip.App.MyApp;

public class ActivityUtil {

    public static void skipActivity(Context context, Class<?> target){
        Intent intent = new Intent(context,target);
        if(context instanceof MyApp){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
