package com.nd.hy.android.commons.util.device;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The User-Agent the e-learning clients send: the app's package and version, the system's http
 * agent, then the products the app put (one per name, later ones replacing earlier ones).
 */
public final class UserAgentUtils {

    private static final Map<String, Product> PRODUCTS = new LinkedHashMap<>();

    private UserAgentUtils() {
    }

    public static synchronized void putProduct(Product product) {
        PRODUCTS.put(product.name, product);
    }

    public static synchronized String get(Context context) {
        StringBuilder agent = new StringBuilder(context.getPackageName());
        try {
            String versionName = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            if (!TextUtils.isEmpty(versionName)) {
                agent.append('/').append(versionName);
            }
        } catch (PackageManager.NameNotFoundException ignored) {
            // no version to add
        }
        String system = System.getProperty("http.agent");
        agent.append(' ').append(TextUtils.isEmpty(system) ? "Android " + Build.VERSION.RELEASE : system);
        for (Product product : PRODUCTS.values()) {
            agent.append(' ').append(product);
        }
        return agent.toString();
    }

    /** One User-Agent product: name/version (comment), or a product text given whole. */
    public static class Product {
        private final String name;
        private final String text;

        public Product(String name, String version, String comment) {
            this.name = name;
            this.text = name + "/" + version + (TextUtils.isEmpty(comment) ? "" : " " + comment);
        }

        public Product(String text) {
            int slash = text.indexOf('/');
            this.name = slash > 0 ? text.substring(0, slash) : text;
            this.text = text;
        }

        @Override
        public String toString() {
            return text;
        }
    }
}
