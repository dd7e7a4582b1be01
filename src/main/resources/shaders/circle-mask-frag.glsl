#ifdef GL_ES
precision mediump float;
#endif
varying vec4 v_color;
varying vec2 v_texCoords;
uniform sampler2D u_texture;

// Keeps the circle inscribed in the texture (centre 0.5, 0.5, radius 0.5); outside it is clear.
void main() {
	vec4 c = v_color * texture2D(u_texture, v_texCoords);
	float inside = step(distance(v_texCoords, vec2(0.5, 0.5)), 0.5);
	gl_FragColor = vec4(c.rgb, c.a * inside);
}
