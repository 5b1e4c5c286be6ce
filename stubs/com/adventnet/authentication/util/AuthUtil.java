// Sign-in stand-in: the filter in front of both servlets takes the caller's login id from the
// X-Login-Id request header (401 without it), and getUserCredential() gives it for that request.
package com.adventnet.authentication.util;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AuthUtil implements Filter
{
	private static final ThreadLocal<Credential> CURRENT = new ThreadLocal<>();

	public static class Credential
	{
		private final Long loginId;

		Credential(Long loginId)
		{
			this.loginId = loginId;
		}

		public Long getLoginId()
		{
			return loginId;
		}
	}

	public static Credential getUserCredential()
	{
		return CURRENT.get();
	}

	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException
	{
		String loginId = ((HttpServletRequest) request).getHeader("X-Login-Id");
		if (loginId == null)
		{
			((HttpServletResponse) response).sendError(HttpServletResponse.SC_UNAUTHORIZED);
			return;
		}
		CURRENT.set(new Credential(Long.valueOf(loginId)));
		try
		{
			chain.doFilter(request, response);
		}
		finally
		{
			CURRENT.remove();
		}
	}
}
