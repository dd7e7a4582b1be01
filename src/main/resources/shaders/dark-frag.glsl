#ifdef GL_ES
precision mediump float;
#endif
varying vec4 v_color;
varying vec2 v_texCoords;
uniform sampler2D u_texture;

// The sprite at half brightness.
void main() {
	vec4 c = v_color * texture2D(u_texture, v_texCoords);
	gl_FragColor = vec4(c.rgb * 0.5, c.a);
}
