package com.pellezo.school.message;

public final class MessageConstants2 {

}
