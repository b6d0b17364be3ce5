package com.ralvolix.mposplus;

public abstract class AbstractMessage {
}
