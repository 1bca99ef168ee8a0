// Stand-in for the Baidu navigation SDK's LocData: a navigation fix (the app uses the type only).
package com.baidu.navisdk.model.datastruct;

public class LocData {
}
