// Stand-in for the old AdMob SDK's ad request, which no registry serves; it requests nothing.
package com.google.ads;

public class AdRequest {
}
