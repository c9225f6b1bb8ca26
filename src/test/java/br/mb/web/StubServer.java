package br.mb.web;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.junit.rules.ExternalResource;

/**
 * Starts stubs/ExpressMessageServer.java on a free port as a child process, as a user does, and
 * stops it after the test.
 */
public class StubServer extends ExternalResource {
	private Process process;
	private String url;

	protected void before() throws Exception {
		String java = System.getProperty("java.home") + "/bin/java";
		this.process = new ProcessBuilder(java, "stubs/ExpressMessageServer.java", "0")
				.redirectError(ProcessBuilder.Redirect.INHERIT).start();
		this.url = new BufferedReader(new InputStreamReader(this.process.getInputStream())).readLine();
	}

	protected void after() {
		this.process.destroy();
	}

	public String getURL() {
		return this.url;
	}
}
