package com.norlaNo.iptvemagxtream;

public class Defines {
    public static boolean isbuffer=false;
    //Please change this to false on the release to hidde the advertisement
    public static final boolean hasAds=true;
}
