package com.bellaria.ocpos.tableorder.session;

/** Where the session is in a submit. */
public interface SendState {}
