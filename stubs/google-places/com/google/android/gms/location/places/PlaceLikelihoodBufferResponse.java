// Stand-in for the Google Places SDK's
// com.google.android.gms.location.places.PlaceLikelihoodBufferResponse.
package com.google.android.gms.location.places;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PlaceLikelihoodBufferResponse implements Iterable<PlaceLikelihood> {

    private final List<PlaceLikelihood> likelihoods;

    PlaceLikelihoodBufferResponse(List<PlaceLikelihood> likelihoods) {
        this.likelihoods = new ArrayList<>(likelihoods);
    }

    @Override
    public Iterator<PlaceLikelihood> iterator() {
        return likelihoods.iterator();
    }

    /**
     * Here release only empties the list; it frees no buffer.
     */
    public void release() {
        likelihoods.clear();
    }
}
