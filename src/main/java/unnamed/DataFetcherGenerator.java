/*
 * Contract for one loading step: startNext begins a fetch if one is available, cancel stops it,
 * and FetcherCallback receives the data, a failure or a reschedule request.
 */
package unnamed;

import android.support.annotation.Nullable;

interface DataFetcherGenerator {

    interface FetcherCallback {

        void onReschedule();

        void onDataReady(Key attemptedKey, @Nullable Object data, DataFetcher<?> fetcher,
                         DataSource dataSource, Key originalKey);

        void onDataFailed(Key key, Exception e, DataFetcher<?> fetcher, DataSource dataSource);

    }

    boolean startNext();

    void cancel();

}
