/*
 * DFU session states; IListener is the listener a session reports to (IDfu.startDFU).
 */
package com.example.flutter_bluetooth.dfu

class BleDFUState {
    interface IListener
}
