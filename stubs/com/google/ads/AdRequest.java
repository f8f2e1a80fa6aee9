// Stand-in for the AdMob SDK's AdRequest: asks for nothing in particular.
package com.google.ads;

public class AdRequest {
}
