/*
 * Runs a debug TCP listener on port 9001 in a background thread. Clients are served one after
 * another: each client's text is read until it closes its side, the first 8192 chars are logged
 * one code per line, and the client gets back "message received!" before its socket is closed.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;

public class TCPServerSimulator {
    private static final  int defaultPort = 9001 ;
    private static String TAG = "TCPServerSimulator";
    private static Thread sThread = null;
    private static Activity sActivity = null;
	private static ServerSocket sSocket = null ;
	
	public static void init( Activity activity ) {
		sActivity = activity ;
        startServer( defaultPort );
	}

	public static void startServer(final int port) {

		// init must run first with an AppActivity, since this cast uses sActivity.
		String myIpAddr = ((AppActivity)sActivity).getHostIpAddress();
		Log.d( TAG , "START TCP SERVER " + myIpAddr + ":" + port );

		sThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Log.d( TAG , "TCP server run, port=" + port );
					Boolean end = false;

					sSocket = new ServerSocket(port);
					while (!end) {
						// Connections are handled one at a time; the next accept waits until this
						// client closes its output.
						Socket socket = sSocket.accept();

						BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
						PrintWriter out = new PrintWriter(socket.getOutputStream(), true);

						int n = 8192;
						char[] buffer = new char[n];
						int totalread = 0;

						int bytesread = 0;
						do {
							// The first n chars are kept in order; the rest is read past.
							bytesread = totalread < n ? in.read(buffer, totalread, n - totalread) : in.read(new char[n]);
							if (bytesread > -1)
								totalread += bytesread;
						} while (bytesread != -1);

						Log.d( TAG , "message from Client:" + totalread );
						for( int i = 0 ; i < totalread && i < n ; i ++ ) {
							Log.d( TAG , "" + (int) buffer[i] );
						}
						out.println("message received!");;

						if ("shutDown".equals("")) {
							end = true;
						}
						socket.close();
					}
					sSocket.close();
				}catch(UnknownHostException e) {
					e.printStackTrace();
					Log.e( TAG , e.getMessage() );
				}catch(IOException e) {
					e.printStackTrace();
					Log.e( TAG , e.getMessage() );
				}
			}
		});
		sThread.start();
	}
}
