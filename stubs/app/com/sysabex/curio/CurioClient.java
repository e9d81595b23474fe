// Stand-in for the maker's Curio analytics client (com.sysabex.curio), which cannot be had here.
package com.sysabex.curio;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** Keeps the custom id and the screens ended, in order. */
public class CurioClient {
    private static CurioClient instance;
    private String customId;
    private final List<String> endedScreens = new ArrayList<String>();

    public static CurioClient getInstance() {
        if (instance == null)
            instance = new CurioClient();
        return instance;
    }

    public static CurioClient getInstance(Context context) {
        return getInstance();
    }

    public void setCustomId(String customId) {
        this.customId = customId;
    }

    public String getCustomId() {
        return customId;
    }

    public void endScreen(Context context) {
        endedScreens.add(context.getClass().getName());
    }

    public List<String> getEndedScreens() {
        return endedScreens;
    }
}
