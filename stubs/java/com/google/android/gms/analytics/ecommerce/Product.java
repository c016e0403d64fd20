// Stand-in for Google Analytics v4's ecommerce Product (see HitBuilders).
package com.google.android.gms.analytics.ecommerce;

import java.util.HashMap;
import java.util.Map;

/**
 * Unlike the library's Product, this has no brand, variant or quantity setters.
 */
public class Product {

    private final Map<String, String> fields = new HashMap<>();

    public Product setId(String id) {
        fields.put("id", id);
        return this;
    }

    public Product setName(String name) {
        fields.put("name", name);
        return this;
    }

    public Product setCategory(String category) {
        fields.put("category", category);
        return this;
    }

    public Product setPrice(double price) {
        fields.put("price", String.valueOf(price));
        return this;
    }

    @Override
    public String toString() {
        return fields.toString();
    }
}
