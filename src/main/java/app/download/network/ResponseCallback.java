package app.download.network;

import i.d0;
import i.e_2;
import i.f_2;

import java.io.IOException;

public class ResponseCallback implements f_2 {
    public final HttpRequest owner;

    public ResponseCallback(final HttpRequest owner){
        this.owner = owner;
    }

    @Override
    public void a( e_2 call, d0 response) {
        final boolean success = (response.d >= 200 && response.d < 300);
        if(success){
            owner.onSuccess (call, response);
        }else{
            owner.onHttpError (call, response);
        }
    }

    @Override
    public void b( e_2 call, IOException e) {
        owner.onFailure (call, e);
    }
}
