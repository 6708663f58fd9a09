package android.net;

/** The framework declares Uri parcelable; aidl needs this to name it. */
parcelable Uri;
