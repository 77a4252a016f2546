package app.intro.permissions;

import android.Manifest;

import brivador.clockvault.timervault.R;

/**
 * The slide that asks for the permissions the contact vault needs: reading and removing device
 * contacts and calling a vaulted number.
 */
public class ContactPermissionSlide extends PermissionSlide {

    public ContactPermissionSlide() {
        titleId = R.string.contact_permission_title;
        textId = R.string.contact_permission_text;
        permissions = new String[]{Manifest.permission.CALL_PHONE,
                Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_CONTACTS};
    }
}
