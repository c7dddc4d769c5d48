/*
 * Holds per-user payment settings (environment key, component id, wallet host, user id, e-money
 * name) as one process-wide object that is kept across restarts by Java serialization. getInstance
 * must run first: it stores the SharedPreferences handle that the static saveObject and readObject
 * use. It then loads the object from a Base64 string under one key, or creates and saves a fresh
 * one. Setters change memory only, so callers call save() to write the whole object back. Both
 * persistence methods lock on the class, so a save and a load never interleave.
 */
package com.nd.sdp.android.ndpayment.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.sdp.imapp.fix.Hack;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;
import java.io.Serializable;

public class PaymentGlobalVariables implements Serializable, Cloneable {
    public static final String TAG = "PaymentGlobalVariables";
    private static final String PAYMENT_SHARE_NAME = "payment_global_shareprefer";
    private static PaymentGlobalVariables instance = null;
    /**
     * Reassigned on every getInstance call. Before the first call it is null, and saveObject or
     * readObject then fail inside their try blocks, printing the error and saving nothing or
     * returning null.
     */
    private static SharedPreferences sharedPreferences = null;
    private static final String PAYMENT_GLOBALKEY = "payment_globalkey";
    /**
     * Changing this makes previously stored bytes fail to deserialize. readObject then prints the
     * error and returns null, and getInstance starts again from a fresh default object, which it
     * saves.
     */
    private static final long serialVersionUID = 1;
    private int mCurrentEvnKey;
    private String mComid;
    private String mWalletHost;
    private long mUserid;
    private String wallet_emoney_name;

    public String getmComid() {
        return this.mComid;
    }

    public void setmComid(String mComid) {
        this.mComid = mComid;
    }

    public int getmCurrentEvnKey() {
        return this.mCurrentEvnKey;
    }

    public void setmCurrentEvnKey(int mCurrentEvnKey) {
        this.mCurrentEvnKey = mCurrentEvnKey;
    }

    public String getmWalletHost() {
        return this.mWalletHost;
    }

    public void setmWalletHost(String mWalletHost) {
        this.mWalletHost = mWalletHost;
    }

    public long getmUserid() {
        return this.mUserid;
    }

    public void setmUserid(long mUserid) {
        this.mUserid = mUserid;
    }

    public String getWallet_emoney_name() {
        return this.wallet_emoney_name;
    }

    public void setWallet_emoney_name(String wallet_emoney_name) {
        this.wallet_emoney_name = wallet_emoney_name;
    }

    /**
     * Serializes every instance field and overwrites whatever string was stored before.
     */
    public void save() {
        saveObject(this);
    }

    private PaymentGlobalVariables() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static PaymentGlobalVariables getInstance(Context context) {
        // Runs before the null check so the preferences handle is set even when the cached
        // instance is reused.
        sharedPreferences = context.getSharedPreferences(PAYMENT_SHARE_NAME, Context.MODE_PRIVATE);
        if (instance == null) {
            PaymentGlobalVariables gi = (PaymentGlobalVariables) readObject();
            // Null covers two cases: no stored string, or a stored string that fails to decode or
            // deserialize.
            if (gi == null) {
                gi = new PaymentGlobalVariables();
                saveObject(gi);
            }
            instance = gi;
        }
        return instance;
    }

    public PaymentGlobalVariables readResolve() throws ObjectStreamException, CloneNotSupportedException {
        // Makes a shallow clone the cached singleton and returns it, so the caller and the static
        // field refer to the same object.
        instance = (PaymentGlobalVariables) clone();
        return instance;
    }

    private void readObject(ObjectInputStream os) throws IOException, ClassNotFoundException {
        // Restores the non-static fields the default way; the static instance and preferences
        // handle are not part of the stream.
        os.defaultReadObject();
    }

    @Override // java.lang.Object
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public static void saveObject(Object saveObject) {
        synchronized (PaymentGlobalVariables.class) {
            ByteArrayOutputStream baos = null;
            ObjectOutputStream oos = null;
            try {
                baos = new ByteArrayOutputStream();
                oos = new ObjectOutputStream(baos);
                // The steps run object to serialized bytes, to Base64 text, to one string entry;
                // readObject reverses them in order.
                oos.writeObject(saveObject);
                oos.flush();
                byte[] bytes = baos.toByteArray();
                String sBytes = Base64Util.encode(bytes);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString(PAYMENT_GLOBALKEY, sBytes);
                // commit writes synchronously before the class lock is released.
                editor.commit();
            } catch (IOException e2) {
                ThrowableExtension.printStackTrace(e2);
            } catch (Exception ex) {
                ThrowableExtension.printStackTrace(ex);
            } finally {
                if (oos != null) {
                    try {
                        oos.close();
                    } catch (IOException e5) {
                        ThrowableExtension.printStackTrace(e5);
                    }
                }
                if (baos != null) {
                    try {
                        baos.close();
                    } catch (IOException e6) {
                        ThrowableExtension.printStackTrace(e6);
                    }
                }
            }
        }
    }

    public static Object readObject() {
        Object obj = null;
        synchronized (PaymentGlobalVariables.class) {
            ByteArrayInputStream bais = null;
            ObjectInputStream ois = null;
            try {
                String sBytes = sharedPreferences.getString(PAYMENT_GLOBALKEY, null);
                if (sBytes != null) {
                    byte[] bytes = Base64Util.decode(sBytes);
                    bais = new ByteArrayInputStream(bytes);
                    ois = new ObjectInputStream(bais);
                    // Returned as a plain Object; getInstance casts it to this class.
                    obj = ois.readObject();
                }
            } catch (Exception ex) {
                ThrowableExtension.printStackTrace(ex);
            } finally {
                if (ois != null) {
                    try {
                        ois.close();
                    } catch (IOException e3) {
                        ThrowableExtension.printStackTrace(e3);
                    }
                }
                if (bais != null) {
                    try {
                        bais.close();
                    } catch (IOException e4) {
                        ThrowableExtension.printStackTrace(e4);
                    }
                }
            }
        }
        return obj;
    }
}
