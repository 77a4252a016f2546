/*
 * Defines a Binder interface whose calls return strings, an int or lists of AddonItem, plus a
 * client Proxy that turns each call into a transaction on a remote IBinder. Stub.asInterface
 * returns the in-process implementation when the binder has one registered under the interface
 * token, and otherwise wraps the binder in a Proxy. Every proxy method obtains a request parcel
 * and a reply parcel, writes the interface token and then its arguments in parameter order, and
 * transacts with a fixed code. It then checks the reply for a remote exception, decodes any
 * result, and recycles both parcels in finally. When transact reports the code as unhandled and
 * Proxy.defaultImpl is set, the call is forwarded to that static fallback with the same arguments
 * instead.
 */
package app.addon.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Each method declares RemoteException because, through a Proxy, it runs as a Binder transaction,
 * and readException can rethrow a failure reported by the remote side.
 */
public interface IAddon  extends IInterface {
    String findValue(String key, int type, String target) throws RemoteException;

    List<AddonItem> findAllItems(String name, String type, String term) throws RemoteException;

    List<AddonItem> queryAll(String group, int page, boolean sort, String match) throws RemoteException;

    List<AddonItem> queryItems(String label, int mode, boolean active, int flags) throws RemoteException;

    List<AddonItem> loadItems(String filter, int pageSize, boolean newPage) throws RemoteException;

    void release() throws RemoteException;

    void reset() throws RemoteException;

    List<AddonItem> filterItems(String input, String p1, String p2) throws RemoteException;

    List<AddonItem> searchItems(String first, String second, String third) throws RemoteException;

    String translate(String url) throws RemoteException;

    void start() throws RemoteException;

    List<AddonItem> getCategoryItems(String input) throws RemoteException;

    String getDescription() throws RemoteException;

    String getIdentifier() throws RemoteException;

    List<AddonItem> getChildItems(String key, String category) throws RemoteException;

    int getCount() throws RemoteException;

    String getName() throws RemoteException;

    List<AddonItem> getHistoryItems(String term) throws RemoteException;

    List<AddonItem> getMenuItems(String url) throws RemoteException;

    String getVendor() throws RemoteException;

    String formatMessage(String template, String param, String extra) throws RemoteException;

    List<AddonItem> listItems(String first, String second) throws RemoteException;

    List<AddonItem> fetchItems(String input, int mode, String p2) throws RemoteException;

    String resolveText(String identifier) throws RemoteException;

    String resolveUrl(String url) throws RemoteException;

    /**
     * Groups the static helpers that callers use to obtain an IAddon from a binder and to read the
     * shared fallback implementation.
     */
    public abstract class Stub extends Binder implements IAddon {
        /**
         * A null binder yields null. queryLocalInterface returns the registered object only when
         * the binder lives in this process, which lets same-process callers skip parceling
         * entirely. A result that is not an IAddon is ignored, and a Proxy is built instead.
         */
        public static IAddon asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // The lookup key is the same interface token that every Proxy writes at the start of a
            // request, so both sides must use identical text.
            IInterface iin = obj.queryLocalInterface("brivador.browser.addons.framework.IAddon");
            if (iin != null && (iin instanceof IAddon)) {
                return (IAddon) iin;
            }
            // A binder from another process has no local interface, so calls on the returned Proxy
            // are parceled and sent through transact.
            return new Proxy(obj);
        }

        /**
         * Returns the single fallback stored on Proxy. It stays null until something assigns
         * Proxy.defaultImpl, and while it is null no call is ever redirected.
         */
        public static IAddon getDefaultImpl() {
            return Proxy.defaultImpl;
        }

        /**
         * Client side of the interface. Each method packs its arguments and calls transact on
         * remote with flag 0, a two-way call that waits for the reply, then unpacks the result
         * from the reply parcel.
         */
        public static class Proxy implements IAddon {
            /**
             * Static and public, so a single assignment affects every Proxy. It is consulted only
             * after a transact call returns false, meaning the receiving side did not handle that
             * code.
             */
            public static IAddon defaultImpl;

            /**
             * The binder that every transaction is sent to. asBinder returns it, so the proxy can
             * be handed to APIs that need the underlying IBinder.
             */
            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void reset() throws RemoteException {
                // Parcels come from a shared pool, so they must be given back through recycle
                // rather than left for garbage collection.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The interface token goes first so the receiving side can verify that the
                    // request targets this interface before it reads any arguments.
                    _data.writeInterfaceToken("brivador.browser.addons.framework.IAddon");
                    // Code 1, with no arguments. The condition is written as the inverse of the
                    // one in the value-returning methods but means the same thing: the fallback
                    // runs only when transact returns false and defaultImpl exists, and every
                    // other outcome reads the reply.
                    if (!this.remote.transact(1, _data, _reply, 0) && IAddon.Stub.getDefaultImpl() != null) {
                        IAddon.Stub.getDefaultImpl().reset();
                    } else {
                        // readException rethrows, as its matching exception type, any exception
                        // the remote side wrote into the reply. If none was written, it returns
                        // quietly.
                        _reply.readException();
                    }
                } finally {
                    // Recycling in finally returns both pooled parcels even when transact or
                    // readException throws. All decoding happens inside try because a recycled
                    // reply must not be read.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void start() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("brivador.browser.addons.framework.IAddon");
                    // Code 2, with no arguments and no result. It uses the same fallback rule as
                    // reset, so a handled call only checks the reply for a remote exception.
                    if (!this.remote.transact(2, _data, _reply, 0) && IAddon.Stub.getDefaultImpl() != null) {
                        IAddon.Stub.getDefaultImpl().start();
                    } else {
                        _reply.readException();
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getName() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("brivador.browser.addons.framework.IAddon");
                    // Code 3. If transact succeeded, or failed with no fallback set, the reply is
                    // read: readException comes first because the remote writes its exception
                    // status ahead of the result, and the string follows.
                    if (this.remote.transact(3, _data, _reply, 0) || IAddon.Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.readString();
                    }
                    // Reached only when transact returned false and a fallback exists; the
                    // fallback's own result is returned unchanged.
                    return IAddon.Stub.getDefaultImpl().getName();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getVendor() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("brivador.browser.addons.framework.IAddon");
                    // Code 4. Same shape as getName: one string read after the exception status.
                    if (this.remote.transact(4, _data, _reply, 0) || IAddon.Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.readString();
                    }
                    return IAddon.Stub.getDefaultImpl().getVendor();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getDescription() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("brivador.browser.addons.framework.IAddon");
                    // Code 5, following the same single-string reply pattern.
                    if (this.remote.transact(5, _data, _reply, 0) || IAddon.Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.readString();
                    }
                    return IAddon.Stub.getDefaultImpl().getDescription();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getIdentifier() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("brivador.browser.addons.framework.IAddon");
                    // Code 6, following the same single-string reply pattern.
                    if (this.remote.transact(6, _data, _reply, 0) || IAddon.Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.readString();
                    }
                    return IAddon.Stub.getDefaultImpl().getIdentifier();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getCount() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("brivador.browser.addons.framework.IAddon");
                    // Code 7. This is the one call here whose result is a plain int, read after
                    // the exception status, so unlike readString it has no null case.
                    if (this.remote.transact(7, _data, _reply, 0) || IAddon.Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.readInt();
                    }
                    return IAddon.Stub.getDefaultImpl().getCount();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public List<AddonItem> getChildItems(String key, String category) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("brivador.browser.addons.framework.IAddon");
                    // key is written before category, and the receiving side must read them in
                    // that same order or the two values swap.
                    _data.writeString(key);
                    _data.writeString(category);
                    // Code 8. createTypedArrayList decodes each element through AddonItem.CREATOR,
                    // so the leading type int of every element decides which subclass is built. A
                    // list holding a ListItem and a TextItem comes back as those two classes.
                    if (this.remote.transact(8, _data, _reply, 0) || IAddon.Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.createTypedArrayList(AddonItem.CREATOR);
                    }
                    return IAddon.Stub.getDefaultImpl().getChildItems(key, category);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public List<AddonItem> listItems(String first, String second) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("brivador.browser.addons.framework.IAddon");
                    _data.writeString(first);
                    _data.writeString(second);
                    // Code 9, carrying first then second. The result list is decoded element by
                    // element through AddonItem.CREATOR.
                    if (this.remote.transact(9, _data, _reply, 0) || IAddon.Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.createTypedArrayList(AddonItem.CREATOR);
                    }
                    return IAddon.Stub.getDefaultImpl().listItems(first, second);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public List<AddonItem> getHistoryItems(String term) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("brivador.browser.addons.framework.IAddon");
                    _data.writeString(term);
                    // Code 11, carrying only the term string. The reply is decoded as a list of
                    // AddonItem.
                    if (this.remote.transact(11, _data, _reply, 0) || IAddon.Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.createTypedArrayList(AddonItem.CREATOR);
                    }
                    return IAddon.Stub.getDefaultImpl().getHistoryItems(term);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public List<AddonItem> getCategoryItems(String input) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("brivador.browser.addons.framework.IAddon");
                    _data.writeString(input);
                    // Code 12, carrying a single string. The reply is a typed AddonItem list.
                    if (this.remote.transact(12, _data, _reply, 0) || IAddon.Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.createTypedArrayList(AddonItem.CREATOR);
                    }
                    return IAddon.Stub.getDefaultImpl().getCategoryItems(input);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String formatMessage(String template, String param, String extra) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("brivador.browser.addons.framework.IAddon");
                    _data.writeString(template);
                    _data.writeString(param);
                    _data.writeString(extra);
                    // Code 13. template, param and extra are written in that order, and one string
                    // comes back.
                    if (this.remote.transact(13, _data, _reply, 0) || IAddon.Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.readString();
                    }
                    return IAddon.Stub.getDefaultImpl().formatMessage(template, param, extra);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public List<AddonItem> filterItems(String input, String p1, String p2) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("brivador.browser.addons.framework.IAddon");
                    _data.writeString(input);
                    _data.writeString(p1);
                    _data.writeString(p2);
                    // Code 14. Three strings go out in parameter order, and an AddonItem list
                    // comes back.
                    if (this.remote.transact(14, _data, _reply, 0) || IAddon.Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.createTypedArrayList(AddonItem.CREATOR);
                    }
                    return IAddon.Stub.getDefaultImpl().filterItems(input, p1, p2);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String findValue(String key, int type, String target) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("brivador.browser.addons.framework.IAddon");
                    _data.writeString(key);
                    // Code 15. The int type sits between the two strings; writing them in a
                    // different order would shift every field the receiving side reads.
                    _data.writeInt(type);
                    _data.writeString(target);
                    if (this.remote.transact(15, _data, _reply, 0) || IAddon.Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.readString();
                    }
                    return IAddon.Stub.getDefaultImpl().findValue(key, type, target);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public List<AddonItem> fetchItems(String input, int mode, String p2) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("brivador.browser.addons.framework.IAddon");
                    _data.writeString(input);
                    // Code 16. mode is written as an int between the two strings, matching the
                    // parameter order, and the reply is an AddonItem list.
                    _data.writeInt(mode);
                    _data.writeString(p2);
                    if (this.remote.transact(16, _data, _reply, 0) || IAddon.Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.createTypedArrayList(AddonItem.CREATOR);
                    }
                    return IAddon.Stub.getDefaultImpl().fetchItems(input, mode, p2);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String resolveUrl(String url) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("brivador.browser.addons.framework.IAddon");
                    _data.writeString(url);
                    // Code 17, carrying one string and returning one string.
                    if (this.remote.transact(17, _data, _reply, 0) || IAddon.Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.readString();
                    }
                    return IAddon.Stub.getDefaultImpl().resolveUrl(url);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public List<AddonItem> getMenuItems(String url) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("brivador.browser.addons.framework.IAddon");
                    _data.writeString(url);
                    // Code 18, carrying one string and returning an AddonItem list.
                    if (this.remote.transact(18, _data, _reply, 0) || IAddon.Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.createTypedArrayList(AddonItem.CREATOR);
                    }
                    return IAddon.Stub.getDefaultImpl().getMenuItems(url);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String translate(String url) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("brivador.browser.addons.framework.IAddon");
                    _data.writeString(url);
                    // Code 19, carrying one string and returning one string.
                    if (this.remote.transact(19, _data, _reply, 0) || IAddon.Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.readString();
                    }
                    return IAddon.Stub.getDefaultImpl().translate(url);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public List<AddonItem> searchItems(String first, String second, String third) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("brivador.browser.addons.framework.IAddon");
                    _data.writeString(first);
                    _data.writeString(second);
                    _data.writeString(third);
                    // Code 20. first, second and third are written in order, and a list comes
                    // back.
                    if (this.remote.transact(20, _data, _reply, 0) || IAddon.Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.createTypedArrayList(AddonItem.CREATOR);
                    }
                    return IAddon.Stub.getDefaultImpl().searchItems(first, second, third);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String resolveText(String identifier) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("brivador.browser.addons.framework.IAddon");
                    _data.writeString(identifier);
                    // Code 21, carrying one string and returning one string.
                    if (this.remote.transact(21, _data, _reply, 0) || IAddon.Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.readString();
                    }
                    return IAddon.Stub.getDefaultImpl().resolveText(identifier);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public List<AddonItem> findAllItems(String name, String type, String term) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("brivador.browser.addons.framework.IAddon");
                    _data.writeString(name);
                    _data.writeString(type);
                    _data.writeString(term);
                    // Code 22. Here the type argument is a String, unlike the int in findValue, so
                    // it travels with writeString.
                    if (this.remote.transact(22, _data, _reply, 0) || IAddon.Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.createTypedArrayList(AddonItem.CREATOR);
                    }
                    return IAddon.Stub.getDefaultImpl().findAllItems(name, type, term);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public List<AddonItem> loadItems(String filter, int pageSize, boolean newPage) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("brivador.browser.addons.framework.IAddon");
                    _data.writeString(filter);
                    _data.writeInt(pageSize);
                    // The boolean travels as an int, 1 for true and 0 for false, so the receiving
                    // side must read an int at this position and test it.
                    _data.writeInt(newPage ? 1 : 0);
                    // Code 23, sending filter, pageSize and the flag int.
                    if (this.remote.transact(23, _data, _reply, 0) || IAddon.Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.createTypedArrayList(AddonItem.CREATOR);
                    }
                    return IAddon.Stub.getDefaultImpl().loadItems(filter, pageSize, newPage);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public List<AddonItem> queryAll(String group, int page, boolean sort, String match) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("brivador.browser.addons.framework.IAddon");
                    _data.writeString(group);
                    _data.writeInt(page);
                    // sort is sent as 1 or 0 between page and match. For example, page 2 with sort
                    // true writes the ints 2 and 1 after group.
                    _data.writeInt(sort ? 1 : 0);
                    _data.writeString(match);
                    // Code 24; the reply is an AddonItem list.
                    if (this.remote.transact(24, _data, _reply, 0) || IAddon.Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.createTypedArrayList(AddonItem.CREATOR);
                    }
                    return IAddon.Stub.getDefaultImpl().queryAll(group, page, sort, match);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public List<AddonItem> queryItems(String label, int mode, boolean active, int flags) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("brivador.browser.addons.framework.IAddon");
                    _data.writeString(label);
                    _data.writeInt(mode);
                    // active is sent as 1 or 0, followed by flags as a plain int, so the request
                    // holds label and then three ints.
                    _data.writeInt(active ? 1 : 0);
                    _data.writeInt(flags);

                    // Code 25; the reply is an AddonItem list.
                    if (this.remote.transact(25, _data, _reply, 0) || IAddon.Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.createTypedArrayList(AddonItem.CREATOR);
                    }
                    return IAddon.Stub.getDefaultImpl().queryItems(label, mode, active, flags);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void release() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("brivador.browser.addons.framework.IAddon");
                    // Code 26. It is written in the same form as the value-returning calls rather
                    // than like reset and start, but the branches mean the same: the fallback runs
                    // only for an unhandled code with defaultImpl set.
                    if (this.remote.transact(26, _data, _reply, 0) || IAddon.Stub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        // The fallback handles the call, and the empty reply is left unread.
                        IAddon.Stub.getDefaultImpl().release();
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
