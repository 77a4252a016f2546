package app.storage;

import android.content.Context;

import c.a.a.g_2;

/**
 * The content keys of this app. The app grants the three default sounds itself
 * (TimeLockApplication.enableDefaultSounds); self-destruction stays unowned until bought.
 */
public class TimeLockRegistry extends g_2 {

    public static final String[] keys = {"sound_click", "sound_wrongpass", "self_destruction",
            "sound_selfdestruction", "sound_delete", "sound_close", "sound_open"};

    public TimeLockRegistry(Context context) {
        super(context);
    }

    @Override
    public String[] b() {
        return keys;
    }
}
