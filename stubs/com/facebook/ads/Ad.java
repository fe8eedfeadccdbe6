// Stand-in for Facebook Audience Network (no registry serves it): what every ad is, as its listeners see it.
package com.facebook.ads;

public interface Ad {
}
