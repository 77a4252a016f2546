package app.intro.permissions;

import android.Manifest;

import brivador.clockvault.timervault.R;

/**
 * The intro slide that asks for the storage permissions the vault needs to move files in and out.
 */
public class StoragePermissionSlide extends PermissionSlide {

    public StoragePermissionSlide() {
        titleId = R.string.storage_permission_title;
        textId = R.string.storage_permission_text;
        permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }
}
