/*
 * Runs one web request, or a custom job, on an AsyncTask and hands the outcome back to a subclass.
 * The constructor chosen fixes the mode: the URL-only constructors do a GET, the json constructor
 * does a POST, and the context-only one runs executeCustomBackground. executeService builds a
 * fresh ConsumeAsyncTask, which calls preExecute first, then runs the chosen job in the background
 * and stores the status code and body. It finally calls postExecuteSuccess or postExecuteFail on
 * the UI thread, where subclasses read the body through getResponse.
 */
package br.com.a3b.motociclista.utils;

import android.content.Context;
import android.os.AsyncTask;

import br.com.a3b.motociclista.R;

public abstract class ConsumeService {

    private boolean isCustomBackground;
    /**
     * Public so a subclass or caller can switch a URL-based service to POST before executeService.
     * It is checked only when isCustomBackground is false.
     */
    public boolean isPostBackground;

    private ConsumeAsyncTask consumeTask;

    private Context context;
    private String url;
    private String json;

    private StringBuilder code;
    private StringBuilder response;

    protected ConsumeService(Context context, String url, int title) {
        this.context = context;
        this.url = url;
        isCustomBackground = false;
    }

    protected ConsumeService(Context context, String url, int title, String param) {
        this.context = context;
        this.url = url;
        isCustomBackground = false;
    }

    protected ConsumeService(Context context, String url, String json, int title) {
        this.context = context;
        this.url = url;
        this.isPostBackground = true;
        this.json = json;
    }

    /**
     * No url is stored here. The task runs executeCustomBackground, whose default returns false
     * and so leads to postExecuteFail.
     */
    protected ConsumeService(Context context, int title) {
        this.context = context;
        isCustomBackground = true;
    }

    protected boolean executeCustomBackground() {
        return false;
    }

    // chamada antes do inicio da background
    protected void preExecute(){

    }

    // background generica
    protected void executeRequestBackground() {
        WSConsultas wsCliente = new WSConsultas();

        StringBuilder[] success = wsCliente.get(url);
        int i = 0;
        // A code of "0" means the request threw. The loop retries at i = 0, 1 and 2 and stops at i
        // = 3, so the first call plus three retries gives at most four attempts. Any real HTTP
        // status, including 500, ends the loop at once.
        while (success[0].toString().equals("0")) {
            if (i >= 3)
                break;
            success = wsCliente.get(url);
            i++;
        }

        // Both values come from the last attempt, so after four network failures code is "0" and
        // response holds the failure text.
        code = success[0];
        response = success[1];
    }

    // background generica
    protected void executePostBackground() {
        WSConsultas wsCliente = new WSConsultas();
        StringBuilder[] success = wsCliente.post(url, json);
        int i = 0;
        while (success[0].toString().equals("0")) {
            if (i >= 3)
                break;

            success = wsCliente.post(url, json);
            i++;
        }

        code = success[0];
        response = success[1];
    }

    protected abstract void postExecuteSuccess();

    protected void postExecuteFail() {

    }

    // chamada a cada atualizacao de progresso
    protected void progressUpdate(Integer... values) {

    }


    /**
     * Only an exact "200" counts as success, so other 2xx codes such as 201 or 204 go to
     * postExecuteFail.
     */
    protected boolean getSuccess() {
        return code.toString().equals("200");
    }

    // retorna a resposta corrente do WS
    protected StringBuilder getResponse() {

        return response;
    }

    private int getErrorMessage() {
        if (response == null) {
        }

        return R.string.app_name;
    }

    /**
     * Each call replaces consumeTask with a new task, since an AsyncTask can execute only once.
     * getAsyncStatus and publishProgress use whichever task was built last, so they need a task to
     * have been built first.
     */
    protected ConsumeAsyncTask buildTask() {
        consumeTask = new ConsumeAsyncTask(this);

        return consumeTask;
    }

    private <T> void executeAsyncTask(AsyncTask<T, ?, ?> task, T... params) {
        task.execute(params);
    }

    public void executeService() {
        executeAsyncTask(buildTask());
    }

    protected AsyncTask.Status getAsyncStatus() {
        return consumeTask.getStatus();
    }

    protected void publishProgress(Integer... p) {
        consumeTask.publish(p);
    }

    private class ConsumeAsyncTask extends AsyncTask<Void, Integer, Boolean> {

        private ConsumeService consume = null;

        protected ConsumeAsyncTask(ConsumeService consume) {
            this.consume = consume;
        }

        @Override
        protected void onPreExecute() {
            consume.preExecute();
        }

        @Override
        protected Boolean doInBackground(Void... arg0) {
            if (isCustomBackground) {
                return consume.executeCustomBackground();
            }
            if (isPostBackground) {
                consume.executePostBackground();
            } else {
                consume.executeRequestBackground();
            }

            return consume.getSuccess();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {
                consume.postExecuteSuccess();
            } else {
                consume.postExecuteFail();
            }
        }

        @Override
        protected void onProgressUpdate(Integer... p) {
            consume.progressUpdate(p);
        }

        /**
         * Exposes AsyncTask's protected publishProgress so the outer class can push progress,
         * which arrives in progressUpdate on the UI thread.
         */
        protected void publish(Integer... p) {
            publishProgress(p);
        }

    }

}
