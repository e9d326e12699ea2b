// Stands in for Glide's entry point (obfuscated com.bumptech.glide.b_2), handing on to the real Glide 4.11.0.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.BaseRequestOptions;

public final class b_2 {
    public final RequestManager manager;

    public b_2(RequestManager manager) {
        this.manager = manager;
    }

    /** Glide.with */
    public static b_2 d(Context context) {
        return new b_2(Glide.with(context));
    }

    /** RequestManager.load */
    public Request m(String model) {
        return new Request(manager.load(model));
    }

    /** Stands in for RequestBuilder: a() applies options, w() loads into a view. */
    public static final class Request {
        public RequestBuilder<Drawable> builder;

        public Request(RequestBuilder<Drawable> builder) {
            this.builder = builder;
        }

        public Request a(BaseRequestOptions<?> options) {
            builder = builder.apply(options);
            return this;
        }

        public void w(ImageView view) {
            builder.into(view);
        }
    }
}
