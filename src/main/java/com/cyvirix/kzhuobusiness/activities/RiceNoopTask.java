/*
 * An AsyncTask whose background step returns a newly built ServerReturn without filling it. Its
 * other callbacks only call their super methods, so executing it sends no request and touches
 * nothing in RiceInfoActivity.
 */
package com.cyvirix.kzhuobusiness.activities;

import android.os.AsyncTask;

import com.cyvirix.kzhuobusiness.chat.account.ServerReturn;

import org.json.JSONObject;

class RiceNoopTask extends AsyncTask<String, Integer, ServerReturn<JSONObject>> {
    final RiceInfoActivity activity;

    RiceNoopTask(RiceInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    protected ServerReturn<JSONObject> doInBackground(String... params) {
        ServerReturn<JSONObject> serverReturn = new ServerReturn<JSONObject>();
        return serverReturn;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(ServerReturn<JSONObject> serverReturn) {
        super.onPostExecute(serverReturn);
    }


    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

}
