package com.kaopu.core.basecontent.http.inf;

/** Stand-in for the maker's HTTP library: turns the server's answer into the app's data. */
public interface IAnalysisJson {
	Object getData(String json);
}
