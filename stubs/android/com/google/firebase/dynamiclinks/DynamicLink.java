// Stand-in for Firebase Dynamic Links' DynamicLink and its builders. With no link-shortening server,
// a link is the long form Firebase documents: <domainUriPrefix>/?link=<deep link>&apn=...&ibi=...,
// and a "short" link is that same long link.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class DynamicLink {
    private final Uri uri;

    DynamicLink(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    public static final class Builder {
        private final Uri.Builder query = new Uri.Builder();
        private String domainUriPrefix;

        Builder() {
        }

        /**
         * Every setter here appends query parameters, so calling one twice repeats its keys; the
         * library's builder stores each key once and keeps the last value set.
         */
        public Builder setLink(Uri link) {
            query.appendQueryParameter("link", link.toString());
            return this;
        }

        public Builder setDomainUriPrefix(String domainUriPrefix) {
            this.domainUriPrefix = domainUriPrefix.matches("^[a-zA-Z]+://.*") ? domainUriPrefix : "https://" + domainUriPrefix;
            return this;
        }

        public Builder setAndroidParameters(AndroidParameters parameters) {
            query.appendQueryParameter("apn", parameters.packageName);
            return this;
        }

        public Builder setIosParameters(IosParameters parameters) {
            query.appendQueryParameter("ibi", parameters.bundleId);
            if (parameters.appStoreId != null) {
                query.appendQueryParameter("isi", parameters.appStoreId);
            }
            return this;
        }

        public Builder setNavigationInfoParameters(NavigationInfoParameters parameters) {
            query.appendQueryParameter("efr", parameters.forcedRedirectEnabled ? "1" : "0");
            return this;
        }

        public Builder setSocialMetaTagParameters(SocialMetaTagParameters parameters) {
            if (parameters.title != null) query.appendQueryParameter("st", parameters.title);
            if (parameters.description != null) query.appendQueryParameter("sd", parameters.description);
            if (parameters.imageUrl != null) query.appendQueryParameter("si", parameters.imageUrl.toString());
            return this;
        }

        public DynamicLink buildDynamicLink() {
            if (domainUriPrefix == null) {
                throw new IllegalArgumentException("FDL domain is missing. Set with setDomainUriPrefix().");
            }
            Uri prefix = Uri.parse(domainUriPrefix);
            return new DynamicLink(prefix.buildUpon().path(prefix.getPath() + "/")
                    .encodedQuery(query.build().getEncodedQuery()).build());
        }

        public Task<ShortDynamicLink> buildShortDynamicLink() {
            return buildShortDynamicLink(ShortDynamicLink.Suffix.UNGUESSABLE);
        }

        /**
         * The suffix argument is ignored and the result is always the long link; in the library it
         * chooses between a short and an unguessable path for the shortened link.
         */
        public Task<ShortDynamicLink> buildShortDynamicLink(int suffix) {
            final Uri link;
            try {
                link = buildDynamicLink().getUri();
            } catch (IllegalArgumentException e) {
                return Tasks.forException(e);
            }
            return Tasks.<ShortDynamicLink>forResult(new ShortDynamicLink() {
                @Override
                public Uri getShortLink() {
                    return link;
                }

                @Override
                public Uri getPreviewLink() {
                    return link.buildUpon().appendQueryParameter("d", "1").build();
                }
            });
        }
    }

    public static final class AndroidParameters {
        final String packageName;

        AndroidParameters(String packageName) {
            this.packageName = packageName;
        }

        /**
         * Only the package name can be set here; the library's builder also takes a fallback URL
         * and a minimum app version.
         */
        public static final class Builder {
            private final String packageName;

            public Builder(String packageName) {
                this.packageName = packageName;
            }

            public AndroidParameters build() {
                return new AndroidParameters(packageName);
            }
        }
    }

    public static final class IosParameters {
        final String bundleId;
        final String appStoreId;

        IosParameters(String bundleId, String appStoreId) {
            this.bundleId = bundleId;
            this.appStoreId = appStoreId;
        }

        public static final class Builder {
            private final String bundleId;
            private String appStoreId;

            public Builder(String bundleId) {
                this.bundleId = bundleId;
            }

            public Builder setAppStoreId(String appStoreId) {
                this.appStoreId = appStoreId;
                return this;
            }

            public IosParameters build() {
                return new IosParameters(bundleId, appStoreId);
            }
        }
    }

    public static final class NavigationInfoParameters {
        final boolean forcedRedirectEnabled;

        NavigationInfoParameters(boolean forcedRedirectEnabled) {
            this.forcedRedirectEnabled = forcedRedirectEnabled;
        }

        public static final class Builder {
            private boolean forcedRedirectEnabled;

            public Builder setForcedRedirectEnabled(boolean forcedRedirectEnabled) {
                this.forcedRedirectEnabled = forcedRedirectEnabled;
                return this;
            }

            public NavigationInfoParameters build() {
                return new NavigationInfoParameters(forcedRedirectEnabled);
            }
        }
    }

    public static final class SocialMetaTagParameters {
        final String title;
        final String description;
        final Uri imageUrl;

        SocialMetaTagParameters(String title, String description, Uri imageUrl) {
            this.title = title;
            this.description = description;
            this.imageUrl = imageUrl;
        }

        public static final class Builder {
            private String title;
            private String description;
            private Uri imageUrl;

            public Builder setTitle(String title) {
                this.title = title;
                return this;
            }

            public Builder setDescription(String description) {
                this.description = description;
                return this;
            }

            public Builder setImageUrl(Uri imageUrl) {
                this.imageUrl = imageUrl;
                return this;
            }

            public SocialMetaTagParameters build() {
                return new SocialMetaTagParameters(title, description, imageUrl);
            }
        }
    }
}
