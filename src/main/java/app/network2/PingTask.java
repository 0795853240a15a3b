/*
 * Checks whether one address is reachable on an AsyncTask worker thread and hands the result to a
 * callback on the main thread. startPing creates and executes the task, and cancelPing detaches
 * the callback before cancelling.
 */
package app.network2;

import android.os.AsyncTask;

import app.util.Logger;

public class PingTask extends AsyncTask<String, Void, PingTask.PingResult> {
  
  private PingCallback callback;
  
  private PingTask(PingCallback callback){
    this.callback = callback;
  }
  
  public static PingTask startPing(String ip, PingCallback callback){
    return (PingTask)new PingTask(callback).execute(ip);
  }
  
  public void cancelPing(){
    // Clearing the callback first means that a result already posted to the main thread is logged
    // but not delivered.
    callback = null;
    if (!isCancelled()){
      this.cancel(true);
    }
  }
  
  @Override
  protected PingResult doInBackground(String... params) {
    String ip = params[0];
    boolean isPingOK = IpAddressUtils.isReachable(ip);
    return new PingResult(ip,isPingOK);
  }

  @Override
  protected void onPostExecute(PingResult ret) {
    Logger.logError(String.format("ping result (%s), %s",ret.isReachable(),ret.getAddress()));
    // Copied to a local so that the null check and the call see the same reference.
    PingCallback currentCallback = callback;
    if (currentCallback != null) {
      currentCallback.onResult(ret);
    }
  }
  
  public static class PingResult {
    private String address;
    private boolean reachable;
    
    PingResult(String ip,boolean reachable) {
      this.address = ip;
      this.reachable = reachable;
    }
    
    public String getAddress() {
      return address;
    }
    public boolean isReachable() {
      return reachable;
    }
    
  }
  
  public interface PingCallback{
    void onResult(PingResult pingResult);
  }
}
