/*
 * The settings a DFU session starts with (IDfu.startDFU); no implementation in the tree reads any.
 */
package com.example.flutter_bluetooth.dfu

class BleDFUConfig
