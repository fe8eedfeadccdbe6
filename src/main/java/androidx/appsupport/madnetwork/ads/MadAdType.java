package androidx.appsupport.madnetwork.ads;

public enum MadAdType {
    TYPE_BANNER, TYPE_NATIVE, TYPE_NATIVE_BANNER
}
