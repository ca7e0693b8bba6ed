/*
 * Loads an image from a URL off the main thread and shows it, rounded, in the given ImageView.
 * doInBackground downloads and decodes the first URL and rounds it with DrawableFactory.
 * onPostExecute then hands the result to the view. Any download or decode failure yields null, and
 * the view keeps its current image.
 */
package co.renvanix.android.renvanix.contacts;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public class ImageLoadTask extends AsyncTask<String, Void, RoundedBitmapDrawable > {

    private ImageView imageView;
    private Context context ;
    public ImageLoadTask(ImageView imageView ,  Context context ){
        this.imageView = imageView;
        this.context  = context;

    }
    @Override
    protected RoundedBitmapDrawable doInBackground(String... urlStrings) {
        // Bitmap Loading
        RoundedBitmapDrawable roundDrawable = loadBitmapFromUrl(urlStrings);
        return roundDrawable;
    }

    @Override
    protected void onPostExecute(RoundedBitmapDrawable roundDrawable) {
        showDrawable(roundDrawable);
    }

    protected RoundedBitmapDrawable loadBitmapFromUrl(String... urlStrings) {
        Bitmap bitmap = null;
        String urlString = urlStrings[0];

    	  // Exceptions from opening or decoding are printed and swallowed, leaving bitmap null, so
    	  // a null return means nothing usable was loaded.
    	  try {
            URL url = new URL(urlString);
            InputStream stream = url.openStream();
            bitmap = BitmapFactory.decodeStream(stream);
            stream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppLogger.getInstance().log( " imaget =" + bitmap);

        if(bitmap!= null) {

            RoundedBitmapDrawable roundingDrawable = DrawableFactory.makeRoundedDrawable(
                    context.getResources(),
                    bitmap);
            return roundingDrawable;

        }else {
            return null;
        }
    }

    /**
     * Runs on the UI thread by way of onPostExecute, which is why it can touch the ImageView.
     */
    protected void showDrawable(RoundedBitmapDrawable roundedDrawable) {
        if (roundedDrawable != null) {
        	imageView.setImageDrawable(roundedDrawable);

        }
    }
}
