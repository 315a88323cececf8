// Stand-in for the Renren SDK's AccessToken.Type (obfuscated).
package com.renn.rennsdk;

public enum b_2 {
	Bearer, MAC
}
