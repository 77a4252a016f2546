package core.data.local.vault.store;

import app.storage.TimeLockRegistry;

/**
 * The content keys of paid features. KEYS[0]: self-destruction after five wrong passcodes.
 */
public class FeatureKeys {

    public static final String[] KEYS = {TimeLockRegistry.keys[2]};
}
